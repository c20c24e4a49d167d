package com.elsavia.tjapp.entity.event;

//查询sync状态的event
public class QuerySyncStateEvent {
}
