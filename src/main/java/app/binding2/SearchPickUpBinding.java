/*
 * Declares the views and two handler variables of a pick-up search layout. The constructor takes
 * eleven views by position and stores six of them. The select and action handlers are set through
 * abstract setters.
 */
package app.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.sytario.fcb.rent.SearchPickUpFragment;

public abstract class SearchPickUpBinding extends ViewDataBinding {

    public final android.widget.FrameLayout btnSelectPosition;
    public final android.widget.EditText editText3;
    public final androidx.recyclerview.widget.RecyclerView resultList;
    public final android.view.View separator;
    public final android.widget.TextView textView6;
    /**
     * btnBack is filled from the ninth argument, not from the first argument, backButton.
     * SearchPickUpBindingImpl passes binding index 1 here.
     */
    public final android.widget.ImageView btnBack;
    // variables
    protected SearchPickUpFragment.PickUpViewModel mActionHandler;
    protected SearchPickUpFragment.PickUpMapClickHandler mSelectHandler;
    /**
     * Argument order matters because backButton, imageView3 and btnBack are all ImageViews, so a
     * swap compiles and binds the wrong view.
     */
    protected SearchPickUpBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView backButton, android.widget.FrameLayout btnSelectPosition, android.widget.EditText editText3, android.widget.ImageView imageView3, androidx.recyclerview.widget.RecyclerView resultList, android.view.View separator, android.widget.FrameLayout show_map, android.widget.TextView textView6, android.widget.ImageView btnBack, ConstraintLayout constraint, android.widget.LinearLayout txtSearchPickUp) {
        super(bindingComponent, root, localFieldCount);
        this.btnSelectPosition = btnSelectPosition;
        this.editText3 = editText3;
        this.resultList = resultList;
        this.separator = separator;
        this.textView6 = textView6;
        this.btnBack = btnBack;
    }

    /**
     * Both setters are abstract. SearchPickUpBindingImpl records the handler, marks its bit and
     * schedules a rebind.
     */
    public abstract void setSelectHandler(SearchPickUpFragment.PickUpMapClickHandler SelectHandler);

    public abstract void setActionHandler(SearchPickUpFragment.PickUpViewModel ActionHandler);

}
