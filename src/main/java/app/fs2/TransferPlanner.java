/*
 * Decides the TransferAction for a target and source file; the target comes first.
 */
package app.fs2;

public interface TransferPlanner {

    TransferAction planTransfer(XFile target, XFile source);
}
