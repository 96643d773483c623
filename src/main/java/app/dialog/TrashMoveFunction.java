package app.dialog;

import com.dormeno.app.TrashMoves;

import java.io.File;

/**
 * Reference to TrashMoves.rename as a two-argument function (source, destination) returning TRUE;
 * TrashStore moves trashed items with it. Was kind 0 of FileActionFunction.
 */
public final class TrashMoveFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public TrashMoveFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object first, Object second) {
                File file = (File) first;
                File destination = (File) second;
                T2.i.e("p0", file);
                T2.i.e("p1", destination);
                ((TrashMoves) this.receiver).rename(file, destination);
                return Boolean.TRUE;
    }
}
