/*
 * Pairs an optional background image Uri with a foreground image URL, and makes the pair
 * Parcelable with hand-written write and read code.
 */
package net.solbeno.glaad.features.image.editor.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImageEditorHistoryItem(
    val backgroundImageUri: Uri?,
    val foregroundImageUrl: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeParcelable(backgroundImageUri, flags)
            writeString(foregroundImageUrl)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ImageEditorHistoryItem> {
            // Fields are read back in the order writeToParcel writes them, the Uri first and then
            // the string. A null string makes the read throw.
            override fun createFromParcel(parcel: Parcel) = ImageEditorHistoryItem(
                parcel.readParcelable(ImageEditorHistoryItem::class.java.classLoader),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ImageEditorHistoryItem?>(size)
        }
    }

}
