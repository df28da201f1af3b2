#!/usr/bin/env python3
"""Stand-in for the cloud receipt printer's open API (a device service that can't be had here).

It answers the signed form post that FPrinterServiceImpl.send makes (user, stime, sig, apiname, sn,
content): when sig is the SHA-1 of user + key + stime for the placeholder account that FEEntity
holds, it records the receipt (printer sn and content) on its output and in a file, and answers a
small JSON result; a wrong account or signature gets an error answer and nothing is recorded.
Settings: PRINTER_PORT (8091), PRINTER_USER / PRINTER_UKEY (FEEntity's placeholders), PRINTER_LOG
(printer-receipts.log).
"""
import hashlib
import json
import os
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

PORT = int(os.environ.get("PRINTER_PORT", "8091"))
USER = os.environ.get("PRINTER_USER", "PRINTER_USER")
UKEY = os.environ.get("PRINTER_UKEY", "PRINTER_UKEY")
LOG = os.environ.get("PRINTER_LOG", "printer-receipts.log")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        stime = form.get("stime", "")
        expected = hashlib.sha1((USER + UKEY + stime).encode("utf-8")).hexdigest()
        if form.get("user") != USER or form.get("sig") != expected:
            return self.answer({"ret": -2, "msg": "签名错误", "data": None})
        order = "%s_%d" % (form.get("sn"), time.time_ns())
        receipt = "== receipt %s on printer %s (%s)\n%s\n" % (order, form.get("sn"), form.get("apiname"),
                                                            form.get("content", "").replace("<BR>", "<BR>\n"))
        print(receipt, flush=True)
        with open(LOG, "a", encoding="utf-8") as f:
            f.write(receipt)
        self.answer({"ret": 0, "msg": "ok", "data": order})

    def answer(self, result):
        data = json.dumps(result, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    print("printer stand-in on 127.0.0.1:%d, receipts in %s" % (PORT, LOG), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
