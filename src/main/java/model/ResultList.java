package model;

import bean.ResultData;
import parser.JsonParser2;

public class ResultList extends JsonParser2<ResultData> {
}
