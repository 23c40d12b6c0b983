package tos

// Opens the URL annotated at the clicked character, if there is one.
internal class TosLinkClickHandler(
    private val receiver: TosLinkText,
): (Int) -> Unit {

  override fun invoke(offset: Int) {
    val offsetEnd = offset + 1
    // The range covers only the clicked character, so only links that span it match.
    val matches = receiver.text.getStringAnnotations(offset, offsetEnd)

    // A click outside every link does nothing; if several links overlap there, the first one wins.
    matches.firstOrNull()?.let { item ->
        receiver.uriHandler.openUri(item.item)
    }
  }
}
