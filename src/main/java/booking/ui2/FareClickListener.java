/*
 * Handles a click on a fare row by asking the row's fragment to select that row.
 */
package booking.ui2;

import android.view.View;

import app.fare.Fare;

class FareClickListener implements View.OnClickListener 
{

	final FareFragment.FareAdapter.FareViewHolder holder;
	
	final Fare fare;
	
	final Fare clickedFare;
	
	final int index;
	
	FareClickListener(
			FareFragment.FareAdapter.FareViewHolder holder, 
			Fare fare, 
			Fare clickedFare, 
			int index) 
	{
		super();
		this.holder = holder;
		this.fare = fare;
		this.clickedFare = clickedFare;
		this.index = index;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Compares by identity against the fare selected at bind time, so clicking that fare again
		// does nothing.
		if (fare != clickedFare) {
    		holder.adapter().fragment().selectItem(index);
    	}
	}
}
