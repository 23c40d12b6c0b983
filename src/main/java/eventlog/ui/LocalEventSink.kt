package eventlog.ui

import ui.common.CompositionLocals

/** The EventSink provided to the composition (MainActivity provides it). */
val LocalEventSink get() = CompositionLocals.LocalValue
