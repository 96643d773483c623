/*
 * A single-argument function whose behaviour is chosen by kind at construction, with argument as
 * its fixed second operand. Kinds 0 to 5 take a String: they parse an id-and-name line, test the
 * string against argument, or build a File with the string as parent. Kinds 6, 8 and 10 take a
 * ResponseMapper and use its session to remove a directory, remove an entry or create a directory
 * at argument. Kinds 7, 9 and the default look up metadata for argument. Every request encodes the
 * path with the session's configured charset.
 */
package app.dialogs;

import app.compat2.ErrorInfo;
import app.compat2.Metadata;
import app.compat2.Request;
import app.compat2.Response;
import app.compat2.ResponseMapper;
import app.compat2.Session;
import app.compat2.Token;
import app.refs.ParsedEntry;
import kotlin.Unit;
import java.io.File;
import kotlin.jvm.functions.Function1;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import t2.j_2;
import t2.r_2;

/** One-argument actions over a line, a path or a remote session, chosen by [kind]. */
public final class PathAction extends Lambda implements Function1 {
    public final int kind;
    public final String argument;

    public PathAction(String argument, int kind) {
        super(1);
        this.argument = argument;
        this.kind = kind;
    }


    @Override
    public final Object invoke(Object obj) {
        ResponseMapper responseMapper;
        Session session;
        switch(kind) {
            case 0: {
                // A line of a 40-character id, a space and a name.
                String line = (String) obj;
                Intrinsics.e("line", line);
                // Index 40 must be the separator and at least one name character must follow it.
                // For example, a 41-character line that ends in a space is rejected here before
                // substring(41) could yield an empty name.
                if (line.length() < 42 || line.charAt(40) != ' ') {
                    return null;
                }
                String substring = line.substring(41);
                Intrinsics.d("substring(...)", substring);
                if (j_2.Q0(substring)) {
                    return null;
                }
                String substring3 = line.substring(0, 40);
                Intrinsics.d("substring(...)", substring3);
                // The name is passed first and the 40-character id second. The flag is true only
                // when the parsed name equals argument.
                return new ParsedEntry(substring, substring3, substring.equals(this.argument));
            }
            case 1: {

                String it = (String) obj;
                Intrinsics.e("it", it);
                return j_2.g1(it, ' ', it).equals(this.argument);
            }
            case 2: {


                String it2 = (String) obj;
                Intrinsics.e("it", it2);
                // The incoming string is the parent directory and argument is the child path under
                // it.
                return new File(it2, this.argument);
            }
            case 3:

                String it3 = (String) obj;
                Intrinsics.e("it", it3);
                return j_2.F0(it3, this.argument, true);
            case 4:

                String it4 = (String) obj;
                Intrinsics.e("it", it4);
                return r_2.D0(it4, this.argument.concat("!/"), false);
            case 5:
                String it40 = (String) obj;
                Intrinsics.e("it", it40);
                return r_2.D0(it40, this.argument.concat("!/"), false);
            case 6: {


                responseMapper = (ResponseMapper) obj;
                Intrinsics.e("it", responseMapper);
                session = responseMapper.session;
                // Builds a directory-removal request for argument and checks the response status
                // by hand before returning.
                Request request = session.newRequest(Token.RMDIR);
                request.setPath(this.argument, session.config.charset);
                Response send = session.send(request);
                ErrorInfo status = send.getStatus();
                // Any status other than OK is passed to reportError; Unit is returned only after
                // an OK status.
                if (status != ErrorInfo.OK) {
                    send.reportError(status);
                    throw null;
                }
                return Unit.INSTANCE;
            }
            case 7:
                // True exactly when findMetadata returns null for argument.
                return ((ResponseMapper) obj).findMetadata(this.argument) == null;
            case 8: {
                responseMapper = (ResponseMapper) obj;
                Intrinsics.e("it", responseMapper);
                session = responseMapper.session;
                Request request = session.newRequest(Token.REMOVE);
                request.setPath(this.argument, session.config.charset);
                // Unlike kind 6, status handling here is left to the response's requireOk.
                session.send(request).requireOk();
                return Unit.INSTANCE;
            }
            case 9:
                return ((ResponseMapper) obj).findMetadata(this.argument) == null;

            case 10: {

                responseMapper = (ResponseMapper) obj;
                Intrinsics.e("it", responseMapper);
                session = responseMapper.session;
                // The new directory is sent with Metadata.EMPTY, so no attributes are set on
                // creation.
                Metadata metadata = Metadata.EMPTY;
                Request request = session.newRequest(Token.MKDIR);
                request.setPath(this.argument, session.config.charset);
                request.setMetadata(metadata);
                session.send(request).requireOk();
                return Unit.INSTANCE;
            }
            default:

                responseMapper = (ResponseMapper) obj;
                Intrinsics.e("it", responseMapper);
                Metadata metadata = responseMapper.findMetadata(this.argument);
                // A missing entry counts as type 0, so the result is true only when metadata is
                // found and its stat type is 6.
                return (metadata != null ? metadata.stat.type : 0) == 6;
        }

    }
}
