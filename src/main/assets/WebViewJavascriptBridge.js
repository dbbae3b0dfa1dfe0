/* Page side of the native bridge (jsbridge/BridgeWebView.java). Native injects this file on every
   page finish, so it sets itself up only once. The page calls
   WebViewJavascriptBridge.send(data, responseCallback) and may set a handler for native messages
   with WebViewJavascriptBridge.init(handler). */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        /* tells native that messages wait; native then calls _fetchQueue */
        messagingIframe.src = 'yy://__QUEUE_MESSAGE__/';
    }

    function send(data, responseCallback) {
        doSend({ data: data }, responseCallback);
    }

    function init(handler) {
        defaultHandler = handler;
    }

    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendQueue);
        sendQueue = [];
        messagingIframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(messageQueueString);
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var responseCallback = function () {};
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            responseCallback = function (responseData) {
                doSend({ responseId: callbackResponseId, responseData: responseData });
            };
        }
        if (defaultHandler) {
            try {
                defaultHandler(message.data, responseCallback);
            } catch (e) {
                if (window.console) {
                    console.log('WebViewJavascriptBridge: handler failed', e);
                }
            }
        }
    }

    var bridge = {
        send: send,
        init: init,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
    window.WebViewJavascriptBridge = bridge;

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
