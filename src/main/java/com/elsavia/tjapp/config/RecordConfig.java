package com.elsavia.tjapp.config;

public class RecordConfig {
}
