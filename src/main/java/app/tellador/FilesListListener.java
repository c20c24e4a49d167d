/*
 * Callbacks for a file-list operation's outcome text or the file list.
 */
package app.tellador;

import com.elsavia.tjapp.tellador.entity.A1FilesList;

public interface FilesListListener {
    void onOperationResult(String operation, String errInfo);
    void onFilesList(A1FilesList filesList);
}
