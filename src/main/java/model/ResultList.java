/*
 * Unified response type whose payload is ResultData, with no added members.
 */
package model;

import bean.ResultData;
import parser.UnifiedResponse;

public class ResultList extends UnifiedResponse<ResultData> {
}
