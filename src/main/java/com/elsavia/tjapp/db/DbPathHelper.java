package com.elsavia.tjapp.db;

public class DbPathHelper {
}
