package zy;

import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Turns an order's JSON (as the order service returns it) into an OrderDetailEntity.
 */
public class OrderParser {

    /**
     * @param emptyOnError true: unreadable JSON gives an empty entity; false: it gives null
     */
    public static OrderDetailEntity parseOrderDetail(String json, boolean emptyOnError) {
        try {
            OrderDetailEntity entity = new Gson().fromJson(json, OrderDetailEntity.class);
            if (entity == null && emptyOnError) {
                return new OrderDetailEntity();
            }
            return entity;
        } catch (JsonSyntaxException e) {
            return emptyOnError ? new OrderDetailEntity() : null;
        }
    }
}
