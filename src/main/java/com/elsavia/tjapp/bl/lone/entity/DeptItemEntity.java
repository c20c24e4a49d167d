/*
 * Entity with no fields or methods, so it carries no data.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class DeptItemEntity {
}
