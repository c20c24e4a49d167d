package app.data;

import java.io.Serializable;

public class FileSyncEvent implements Serializable {

    // TODO-CTORS ["String,String"]
}
