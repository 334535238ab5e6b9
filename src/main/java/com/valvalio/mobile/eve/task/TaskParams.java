package com.valvalio.mobile.eve.task;

/**
 * 异步任务参数
 */
public class TaskParams {
}
