/*
 * Stand-in for the multi-image picker's result model (in.myinnos.awesomeimagepicker.models.Image),
 * which no registry serves: one picked image's local file path, carried in an Intent.
 */
package in.myinnos.awesomeimagepicker.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    public String path;

    public Image(String path) {
        this.path = path;
    }

    protected Image(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
