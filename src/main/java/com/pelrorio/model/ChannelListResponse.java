/*
 * result.channel_list holds the channel names in the server's order, and it is null when omitted.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * Pay channels the server accepts, by name ("wx", "alipay", "sms", "qq").
 */
public class ChannelListResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<String> channel_list;

        public List<String> getChannel_list() {
            return channel_list;
        }
    }
}
