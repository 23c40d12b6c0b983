/*
 * Pairs a list of files with a shared atomic counter that starts at zero.
 */
package config2

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

public class FileCandidates(public val files: List<File>) {
    public val counter: AtomicInteger = AtomicInteger()
}
