/*
 * Unified response type whose payload is LoginBizData, adding no members.
 */
package model;

import parser.UnifiedResponse;

import entity.LoginBizData;

public class TaskList extends UnifiedResponse<LoginBizData> {
}
