package com.elsavia.tjapp.entity.event;

import java.io.Serializable;

public class CancelSyncEvent implements Serializable {

    // TODO-CTORS ["boolean"]
}
