/*
 * Two-method contract for event tracking: register extra parameters attached to later events, and
 * submit one event as a property map.
 */
package com.my.sdk.event.track.framework;

import java.util.Map;

public interface IEventTrackFramework {
    /**
     * 事件通用属性在业务方传递的属性之上
     *
     * 部分常用属性已经在SDK内部实现无需重复设置
     * sdk内部属性和业务方传递属性重复时，业务方属性优先，不会被SDK覆盖
     * SDK内部属性{@link com.my.sdk.event.track.impl.handler.EventUtils#init(Map)}
     */
    void setTrackExpandParams(Map<String, Object> properties);


    void track(Map<String, Object> properties);


}
