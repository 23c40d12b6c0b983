package config2

import java.io.File
import java.util.Comparator

// Orders files newest first by their last-modified time.
public class LastModifiedComparator<T> : Comparator<File> {
    /**
     * Files that do not exist report 0, so they sort last.
     */
    override fun compare(first: File, second: File): Int {
        return compareValues(second.lastModified(), first.lastModified())
    }
}
