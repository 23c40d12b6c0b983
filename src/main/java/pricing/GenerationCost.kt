package pricing

/** The coin cost of a generation, shown as a formatted count (one coin per output). */
typealias GenerationCost = app.ads3.FormattedCount
