package booking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding2.ButtonBarBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import mobi.sytario.bottomsheet.R;

public class ActionSheetFragment extends BottomSheetDialogFragment {
   private View.OnClickListener clickListener;

   public ActionSheetFragment() {
      this(null);
   }

   public ActionSheetFragment(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ButtonBarBinding actionBinding = (ButtonBarBinding)DataBindingUtil.inflate(inflater, R.layout.fcb_dialog_retry_with_schedule, container, false);
      actionBinding.setTitle("drawable://2097479722");
      // The caller's listener runs before dismiss on every action click.
      actionBinding.positiveButton.setOnClickListener((v) -> {
         if (this.clickListener != null) this.clickListener.onClick(v);
         this.dismiss();
      });
      // Cancel uses kind 0, so it treats this fragment as an ActionSheetFragment. The layout has
      // only the two buttons, so there is no separate close button (ActionClickListener).
      actionBinding.negativeButton.setOnClickListener(new SheetClickListener(this, 0));
      return actionBinding.getRoot();
   }
}
