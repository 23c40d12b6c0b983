/*
 * Exposes app files through FileProvider, using the paths declared in R.xml.file_paths.
 */
package net.solbeno.glaad.provider

import androidx.core.content.FileProvider
import net.solbeno.glaad.R

class GlaadFileProvider : FileProvider(R.xml.file_paths)
