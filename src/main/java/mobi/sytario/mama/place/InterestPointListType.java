package mobi.sytario.mama.place;

import app.address.InterestPoint;

import java.util.ArrayList;

/**
 * Type token for a list of interest points.
 */
class InterestPointListType extends L5.a_2<ArrayList<InterestPoint>> { }
