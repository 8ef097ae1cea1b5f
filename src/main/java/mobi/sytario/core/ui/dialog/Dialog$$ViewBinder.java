/*
 * Binds the four title, message and button views of a Dialog from its inflated layout. bind casts
 * the target to Dialog, and the BindingUnbinder constructor fills the fields directly.
 */
package mobi.sytario.core.ui.dialog;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.core.R;

public class Dialog$$ViewBinder<T extends Dialog> implements ViewBinder {

  @Override
  public Unbinder bind(final Finder finder, final Object target, final Object source) {

    return new Dialog$$ViewBinder.BindingUnbinder<>(
        (Dialog)target,
        finder,
        source
    );
  }

  protected static class BindingUnbinder<T extends Dialog> implements Unbinder{
      /**
       * Fills the four view fields that Dialog.onCreateView uses. The layout inflated there must contain all
       * four ids.
       */
      protected BindingUnbinder(final T target, final Finder finder, final Object source) {

        target.mTextViewTitle = finder.findRequiredViewAsType(source, R.id.fg_dialog_title, "field 'mTextViewTitle'", TextView.class);
        target.mTextViewMessage = finder.findRequiredViewAsType(source, R.id.fg_dialog_message, "field 'mTextViewMessage'", TextView.class);
        target.mPositiveButton = finder.findRequiredViewAsType(source, R.id.fg_dialog_positive_button, "field 'mPositiveButton'", Button.class);
        target.mNegativeButton = finder.findRequiredViewAsType(source, R.id.fg_dialog_negative_button, "field 'mNegativeButton'", Button.class);
      }

      @Override
      public void unbind() {
      }

  }
}
