package app.dialog

import android.content.Context

/** Text helpers of the info rows. */
object DetailsHelper {
    /** The string resource formatted with the arguments (none: the plain string). */
    @JvmStatic
    fun getString(ctx: Context, res: Int, vararg args: Any?): String =
        if (args.isEmpty()) ctx.getString(res) else ctx.getString(res, *args)
}
