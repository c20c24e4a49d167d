package com.elsavia.tjapp.greendao.data;

public class UserExtraInfo {
}
