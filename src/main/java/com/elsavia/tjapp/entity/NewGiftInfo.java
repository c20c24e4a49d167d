package com.elsavia.tjapp.entity;

public class NewGiftInfo {
}
