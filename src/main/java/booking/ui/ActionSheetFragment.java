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

   public ActionSheetFragment(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ButtonBarBinding actionBinding = (ButtonBarBinding)DataBindingUtil.inflate(inflater, R.layout.action_sheet_fragment, container, false);
      actionBinding.setTitle("drawable://2097479722");
      // The caller's listener runs before dismiss on every action click.
      actionBinding.btnAction.setOnClickListener((v) -> {
         this.clickListener.onClick(v);
         this.dismiss();
      });
      // Close and cancel both use kind 0, so each treats this fragment as an ActionSheetFragment.
      actionBinding.btnClose.setOnClickListener(new ActionClickListener(this, 0));
      actionBinding.btnCancel.setOnClickListener(new SheetClickListener(this, 0));
      return actionBinding.getRoot();
   }
}
