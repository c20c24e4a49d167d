/*
 * Serializable bean pairing a target type number and name with a checked flag. Its accessors
 * isCheck and setCheck make the bean property name check.
 */
package app.editor;

import java.io.Serializable;

/**
 * 目标选择参数
 */
public class TargetSelection implements Serializable{
  //目标类型
  private int      targetType;
  //目标名称
  private String   targetName;
  //是否选择
  private boolean  isCheck;
  
  public String getTargetName() {
		return targetName;
	}
  
  public int getTargetType() {
		return targetType;
	}

  public boolean isCheck() {
		return isCheck;
	}

  public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

  public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
  public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
}
