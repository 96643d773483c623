/*
 * Contract for tree rows such as IxdetecTreeNode: each gives a depth and a string key.
 */
package app.media;

public interface TreeNode {

    int getDepth();

    String getKey();
}
