/*
 * Holds two car values and keeps curTypeCar equal to one of them, chosen by a flag.
 */
package vn.galvevik.common.json;

public class ObjSeat {
	public int nonCar, selectCar, curTypeCar;
	public String text, type;

	public ObjSeat() {
	}

	/**
	 * Example: with nonCar 4 and selectCar 7, passing false sets curTypeCar to 4 and passing true
	 * sets it to 7.
	 */
	public void setCurrTypeSelect(boolean polyOn) {
		if (polyOn == false) {
			this.curTypeCar = this.nonCar;
		} else {
			this.curTypeCar = this.selectCar;
		}
	}

	public ObjSeat(int nonCar, int selectCar, String txt, String type) {
		this.nonCar = nonCar;
		this.selectCar = selectCar;
		this.curTypeCar = this.nonCar;
		this.text = txt;
		this.type = type;
	}
}
