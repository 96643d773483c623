package app.xfile;

import kotlin.jvm.internal.Lambda;

public abstract class IoDispatchers
{
    /** Shared bytes-to-String callback; [SwitchLambda.DECODER] unless replaced. */
    public static volatile Lambda db = SwitchLambda.DECODER;

}
