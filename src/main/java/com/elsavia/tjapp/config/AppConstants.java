package com.elsavia.tjapp.config;

public class AppConstants {
}
