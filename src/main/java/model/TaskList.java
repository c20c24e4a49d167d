package model;

import parser.JsonParser2;

import entity.LoginBizData;

public class TaskList extends JsonParser2<LoginBizData> {
}
