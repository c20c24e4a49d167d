package com.elsavia.tjapp.entity.event;

import java.io.Serializable;

public class WifiConnectEvent implements Serializable {

    // TODO-CTORS ["boolean"]
}
