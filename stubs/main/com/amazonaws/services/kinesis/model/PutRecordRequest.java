// Stand-in for the AWS Kinesis PutRecordRequest (aws-android-sdk-kinesis, not served).
package com.amazonaws.services.kinesis.model;

import java.nio.ByteBuffer;

public class PutRecordRequest {
    private String partitionKey;
    private ByteBuffer data;
    private String streamName;

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
}
