/*
 * Carries a list of StatusVo entries as its result, on top of BaseEntity.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class OrderNumberVo extends BaseEntity
{
    private List<StatusVo> result;

    public List<StatusVo> getResult()
    {
        return result;
    }

    public void setResult(List<StatusVo> result)
    {
        this.result = result;
    }


}
