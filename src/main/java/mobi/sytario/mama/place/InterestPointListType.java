package mobi.sytario.mama.place;

import app.address.InterestPoint;

import java.util.ArrayList;

/**
 * Type token for a list of interest points.
 */
class InterestPointListType extends com.google.gson.reflect.TypeToken<ArrayList<InterestPoint>> { }
