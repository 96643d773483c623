package com.dormeno.app.ui

import android.widget.TextView
import kotlin.jvm.internal.Ref

/** Click of a settings text row: hands the row's summary view to the row's handler (was LambdaDispatcher kind 21). */
class TextRowAction(
    val receiver: Any?,
    val argument: Any?
) : Function0<Any?> {

    /**
     * Kind 21 reads subRef.element only when invoked, so the reference may be filled in after this
     * dispatcher is built.
     */
    constructor(block: (TextView) -> Unit, subRef: Ref.ObjectRef<TextView>) : this(block as Any?, subRef as Any?)

    override fun invoke(): Any? = when (0) {
        else -> {
            // An unset reference throws the same error an uninitialized lateinit would.
            val msg = (argument as Ref.ObjectRef<*>).element
                ?: throw UninitializedPropertyAccessException("lateinit property subRef has not been initialized")
            (receiver as (TextView) -> Unit)(msg as TextView)
            Unit
        }
    }
}
