package model;

import parser.JsonParser2;

import bean.LoginBizData;

public class TaskList extends JsonParser2<LoginBizData> {
}
