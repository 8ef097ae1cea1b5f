/*
 * Abstract click listener type with no members of its own, so each subclass supplies onClick.
 */
package vn.galvevik.sytario;

import android.view.View;

abstract class LanguageClickListener implements View.OnClickListener
{
}
