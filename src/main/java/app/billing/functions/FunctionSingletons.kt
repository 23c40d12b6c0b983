/*
 * Keeps stateless function objects as singletons, so one shared instance is reused on every access
 * instead of allocating a new lambda. Two public properties expose them, and each getter returns
 * the same object every time.
 */
package app.billing.functions

object FunctionSingletons {

    /**
     * Returns Boolean.TRUE for any argument, including null.
     */
    val trueFunction: Function1<Any?, Any?>
        get() = ReturnTrueFunction

    /**
     * Declared to return Any? while the backing object returns Unit, so callers receive the Unit
     * instance.
     */
    val unitFunction: Function3<Any?, Any?, Any?, Any?>
        get() = ReturnUnitTriFunction

    private object IdentityFunction : Function1<Any?, Any?> {
        override fun invoke(p0: Any?): Any? {
            return p0
        }
    }

    private object ReturnTrueFunction : Function1<Any?, Any?> {
        override fun invoke(p0: Any?): Any? {
            return java.lang.Boolean.TRUE
        }
    }

    private object ReturnUnitFunction : Function1<Any, Unit> {
        override fun invoke(p1: Any) {}
    }

    private object ReturnUnitBiFunction : Function2<Any, Any, Unit> {
        override fun invoke(p1: Any, p2: Any) {}
    }

    private object ReturnUnitTriFunction : Function3<Any?, Any?, Any?, Unit> {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?) {}
    }

    private object ReturnNullFunction : Function1<Any, Any?> {
        override fun invoke(p1: Any): Any? {
            return null
        }
    }
}
