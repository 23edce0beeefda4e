/*
 * Plain holder for a title and a raw ArrayList in coverPhotoUrl.
 */
package model;

import java.util.ArrayList;

public final class DataHolder {

    public ArrayList coverPhotoUrl;

    public String title;
}
