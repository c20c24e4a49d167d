package com.elsavia.tjapp.entity.event;

//重新开始同步的event
public class ResumeSyncEvent {
}
