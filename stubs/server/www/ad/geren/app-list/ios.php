<!DOCTYPE html>
<!-- a page of the replacement server (stubs/server), the stand-in for the maker's servers -->
<html><head><meta charset="utf-8"><title>产品列表</title></head>
<body><h1>我们的产品</h1><ul><li>房产经纪</li><li>城市房产</li><li>房价行情</li></ul></body></html>
