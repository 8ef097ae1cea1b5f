package rent.ui;

import android.view.View;

/**
 * Error-dialog retry action: each click reloads the owning fragment's rent list.
 */
public final class ReloadClickListener implements View.OnClickListener {
  public final RentListFragment owner;

  public ReloadClickListener(RentListFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.loadRents();
  }
}
