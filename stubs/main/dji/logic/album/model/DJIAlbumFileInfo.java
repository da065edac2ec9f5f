// Stand-in for the drone maker's SDK: the description of a file in the camera's album (dji.logic.album.model.DJIAlbumFileInfo).
package dji.logic.album.model;

public class DJIAlbumFileInfo {

    /** Creation time of the file. */
    public long createTime;
    /** Index of the file in the album. */
    public int index;
    /** Number of the shot the file was saved as. */
    public int savedNumber;
}
