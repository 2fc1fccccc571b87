package com.aliyun.wuying.aspsdk.cpd;

/**
 * 流数据的处理，比如AI识别
 */
public interface IYuvDataProcessor {
    /**
     * 处理模式
     */
    public static enum ProcessMode {
        /***
         * 同步处理，会影响后续数据流的处理速度
         */
        SYNC,

        /***
         * 异步处理，对数据流不应有任何影响
         */
        ASYNC
    }

    /**
     * <p>对相机的数据流分发后进行的处理</p>
     * <p>如果仅用于数据监测的用途，建议而已通过ASYNC方式进行处理，该方式不影响后续的数据流</P>
     * <p>如果需要对yuv数据进行修改，比如增加数据，或改变数据顺序等，请使用SYNC方式，直接修改data的数据内容，
     * 该SYNC模式会阻塞后续的数据，影响推流的帧率
     *
     * @param data      yuv图像,nv21格式
     * @param width     数据对应的图像宽
     * @param height    数据对应的图像高
     * @param cameraIdx 数据的来源相机编号
     */
    byte[] onProcessYuv(byte[] data, int width, int height, String cameraIdx);
}
